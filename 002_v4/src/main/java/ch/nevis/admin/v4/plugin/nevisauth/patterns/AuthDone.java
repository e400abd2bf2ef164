/*
 * Registers one final auth state in the domain being generated. The state's name comes from
 * getEntryAuthStateName, so other producers can link to it by that name.
 */
package ch.nevis.admin.v4.plugin.nevisauth.patterns;

import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.plugin.nevisauth.generator.AuthStateProducer;
import ch.nevis.admin.v4.plugin.nevisauth.generator.NevisAuthContext;

/**
 * The pattern corresponding to the "Authentication_Done" auth-state.
 */
@Deprecated
public class AuthDone implements AuthStateProducer {

    public static final String DEFAULT_NAME = "Authentication_Done";

    public AuthDone() {
    }

    @Override
    public String getEntryAuthStateName() {
        return Utils.sanitize(DEFAULT_NAME);
    }

    @Override
    public void generate(NevisAuthContext context) {
        // Uses the same sanitized name that getEntryAuthStateName returns, so the registered state
        // and links to it match; it answers AUTH_DONE with a ContinueResponse GUI.
        context.getDomain().addAuthState(getEntryAuthStateName())
                .withClass("ch.nevis.esauth.auth.states.standard.AuthDone")
                .withResponse("AUTH_DONE")
                .addGui("ContinueResponse");
    }
}
