/*
 * Registers the failure auth state under its sanitized default name. The state answers AUTH_ERROR
 * and shows an Error GUI built from an info element and a submit button.
 */
package ch.nevis.admin.v4.plugin.nevisauth.patterns;

import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.plugin.nevisauth.generator.AuthStateProducer;
import ch.nevis.admin.v4.plugin.nevisauth.generator.NevisAuthContext;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.Gui;

/**
 * The pattern corresponding to the "Authentication_Failed" auth-state.
 */
@Deprecated
public class AuthError implements AuthStateProducer {

    public static final String DEFAULT_NAME = "Authentication_Failed";

    public AuthError() {

    }

    @Override
    public String getEntryAuthStateName() {
        // generate reuses this method, so the registered name and the name other states link to
        // stay identical.
        return Utils.sanitize(DEFAULT_NAME);
    }

    @Override
    public void generate(NevisAuthContext context) {
        // addGui ends the chain by returning the Gui builder, which is kept so both GUI elements
        // can be attached to it.
        Gui gui = context.getDomain().addAuthState(getEntryAuthStateName())
                .withClass("ch.nevis.esauth.auth.states.standard.AuthError")
                .withResponse("AUTH_ERROR")
                .addGui("Error");
        gui.addGuiElem("info", "info")
                .withLabel("info.logout");
        // The element named "submit" of type "button" carries the continue label.
        gui.addGuiElem("submit", "button")
                .withLabel("continue.button.label");
    }
}
