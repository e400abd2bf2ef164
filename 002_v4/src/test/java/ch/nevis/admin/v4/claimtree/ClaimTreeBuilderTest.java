/*
 * Builds small claim trees from SimpleStep chains and checks their indented text and Mermaid
 * renderings. Steps are added in order, each with conditions on claims and the claims it sets.
 * constructTree has to run before printing, and compactTree is called after it. print captures
 * each rendering as a string.
 */
package ch.nevis.admin.v4.claimtree;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ClaimTreeBuilderTest {

    /**
     * Runs the printer against an autoflushing PrintStream over a byte buffer, then returns the
     * buffer as text in the platform charset.
     */
    private static String print(Consumer<PrintStream> printer) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.accept(new PrintStream(out, true));
        return out.toString();
    }

    @Test
    void printsTreeAndMermaid() {
        // password runs only when userid is not set. otp runs only when userid is set and mfa is
        // requested, so the branch after password's success is the mfa question.
        ClaimTreeBuilder builder = new ClaimTreeBuilder()
                .step(new SimpleStep("password").ifNotSet("userid").sets("userid"))
                .step(new SimpleStep("otp").ifSet("userid").onDemand("mfa").sets("mfa"));
        builder.constructTree();

        String tree = print(builder::printTree);
        assertTrue(tree.startsWith("password[\n  onSuccess: mfa requested?["), tree);
        assertTrue(tree.contains("otp[\n      onSuccess: done["), tree);
        assertTrue(tree.contains("  onFailure: error["), tree);
        String mermaid = print(builder::printMermaid);
        assertTrue(mermaid.startsWith("graph TD\n"), mermaid);
        // Edge labels join the outcome and the claims set with <br/>. A requested claim becomes a
        // decision node in braces, such as {mfa}.
        assertTrue(mermaid.contains("[password] -- \"success<br/>sets userid\" -->"), mermaid);
        assertTrue(mermaid.contains("{mfa}"), mermaid);
        assertTrue(mermaid.contains("-- \"mfa requested<br/>userid set\" -->"), mermaid);
    }

    @Test
    void continuesOnFailureAndCompacts() {
        // Both steps set userid. cookie continues on failure, so after compaction its success
        // leads to done and its failure leads straight to password.
        ClaimTreeBuilder builder = new ClaimTreeBuilder()
                .step(new SimpleStep("cookie").ifNotSet("userid").sets("userid").continueOnFailure(true))
                .step(new SimpleStep("password").ifNotSet("userid").sets("userid"));
        builder.constructTree();
        builder.compactTree();

        String tree = print(builder::printTree);
        assertTrue(tree.startsWith("cookie[\n  onSuccess: done["), tree);
        assertTrue(tree.contains("  onFailure: password["), tree);
    }
}
