/*
 * Tests how authentication steps produce auth states in the esauth4.xml of a nevisAuth instance. A
 * LoginStep, added as pattern step-id with the name Password Login, registers its entry state with
 * a custom class. The test initialises the generator as auth on localhost port 8991 and builds an
 * SSO domain. The step, AuthDone and AuthError then add their states through one shared context,
 * and those states are bound to the authenticate, stepup and logout entries. The assertions check
 * the generated entries and states and the step's German labels.
 */
package ch.nevis.admin.v4.plugin.nevisauth.patterns;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.runner.GenerationResult;
import ch.nevis.admin.v4.core.api.runner.GenerationRunner;
import ch.nevis.admin.v4.plugin.nevisauth.generator.NevisAuthContext;
import ch.nevis.admin.v4.plugin.nevisauth.generator.NevisAuthContextImpl;
import ch.nevis.admin.v4.plugin.nevisauth.generator.NevisAuthGenerator;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.Domain;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SuppressWarnings("deprecation")
class AuthStateProducerTest {

    /** A step of the project whose labels are in LoginStep.yml next to it. */
    static class LoginStep implements AuthenticationStep {
        @Override
        public void generate(NevisAuthContext context) {
            // The entry state name joins the domain and the pattern name: SSO plus Password Login
            // gives SSO_Password_Login, as asserted below.
            context.getDomain().addAuthState(getEntryAuthStateName()).withClass("x.Login");
        }
    }

    @Test
    void producesStates() {
        LoginStep step = new LoginStep();
        GenerationResult result = new GenerationRunner(GenerationType.DEPLOYMENT).pattern("auth-id", "Auth")
                .addPattern(step, "step-id", "Password Login").run(() -> {
                    NevisAuthGenerator generator = Current.generationContext().requireGenerator(NevisAuthGenerator.class);
                    generator.init("auth", "localhost", 8991);
                    Domain domain = generator.inDomain("SSO");
                    // LoginStep.generate reads the domain from the context, so the domain is set
                    // before any step runs.
                    NevisAuthContextImpl context = new NevisAuthContextImpl();
                    context.setDomain(domain);
                    step.generate(context);
                    new AuthDone().generate(context);
                    new AuthError().generate(context);
                    domain.authenticate().withState(step.getEntryAuthStateName());
                    domain.stepup().withState(new AuthDone().getEntryAuthStateName());
                    domain.logout().withState(new AuthError().getEntryAuthStateName());
                    // getLabels returns an Optional; orElseThrow fails the test if the step has no
                    // labels.
                    assertEquals("Anmeldung", step.getLabels().orElseThrow().getLanguage("de").iterator().next().getValue());
                });

        String xml = result.file("/var/opt/nevisauth/auth/conf/esauth4.xml");
        assertTrue(xml.contains("<Entry method=\"authenticate\" state=\"SSO_Password_Login\"/>"), xml);
        assertTrue(xml.contains("<AuthState name=\"SSO_Password_Login\" class=\"x.Login\" final=\"false\"/>"), xml);
        // AuthDone is written with its standard class; its GUI with a continue button is checked
        // next.
        assertTrue(xml.contains("<AuthState name=\"SSO_Authentication_Done\" class=\"ch.nevis.esauth.auth.states.standard.AuthDone\""), xml);
        assertTrue(xml.contains("<Gui name=\"ContinueResponse\"/>"), xml);
        assertTrue(xml.contains("<GuiElem name=\"submit\" type=\"button\" label=\"continue.button.label\"/>"), xml);
        assertTrue(result.issues().isEmpty(), result.issues().toString());
    }
}
