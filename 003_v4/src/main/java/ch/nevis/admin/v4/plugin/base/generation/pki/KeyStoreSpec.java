/*
 * Fluent holder of key store settings that can be pushed either into a KeyStoreBuilder as
 * requirements or into a KeyStorePattern through its hooks. Only values that were set are applied.
 * A SIGNER usage without a common name also supplies the name signer.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;

import java.util.LinkedHashSet;
import java.util.Set;

public class KeyStoreSpec {
    private String cn;
    private KeyStoreUsage usage;
    /**
     * Keeps insertion order and drops duplicates, so SANs are applied in the order added and each
     * name only once.
     */
    private final Set<String> sanDnsNames = new LinkedHashSet<>();
    private String friendlyName;
    private CommandInstruction restartCommand;

    public KeyStoreSpec withCn(String commonName) {
        this.cn = commonName;
        return this;
    }

    public KeyStoreSpec withUsage(KeyStoreUsage usage) {
        this.usage = usage;
        return this;
    }

    public KeyStoreSpec addSanDnsName(String dnsName) {
        this.sanDnsNames.add(dnsName);
        return this;
    }

    public KeyStoreSpec withRestartCommand(CommandInstruction command) {
        this.restartCommand = command;
        return this;
    }

    public KeyStoreSpec withFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
        return this;
    }

    /**
     * cn and friendly name become hard requirements, and usage is written in lower case, e.g.
     * SIGNER becomes signer. For SIGNER without cn, the name signer is only suggested. Each SAN
     * has its type forced to dns, overriding the dns suggestion that SAN makes.
     */
    public void apply(KeyStoreBuilder builder) {
        if (cn != null) {
            builder.cn().mustBe(cn);
        }
        if (friendlyName != null) {
            builder.friendlyName().mustBe(friendlyName);
        }
        if (usage != null) {
            builder.usage().mustBe(usage.name().toLowerCase());
            if (this.cn == null && KeyStoreUsage.SIGNER == usage) {
                builder.cn().suggest("signer");
            }
        }

        for (String sanDnsName : sanDnsNames) {
            builder.addSAN(sanDnsName).withType().mustBe("dns");
        }

        if (restartCommand != null) {
            builder.addRestartCommand(restartCommand);
        }
    }

    /**
     * Unlike the builder variant, a SIGNER without cn calls useCN with signer directly.
     */
    public void apply(KeyStorePattern dp) {
        if (cn != null) {
            dp.useCN(cn);
        }
        if (friendlyName != null) {
            dp.useFriendlyName(friendlyName);
        }

        if (usage != null) {
            dp.useUsage(usage);
            if (this.cn == null && KeyStoreUsage.SIGNER == usage) {
                dp.useCN("signer");
            }
        }

        for (String sanDnsName : sanDnsNames) {
            dp.addCustomSAN(sanDnsName);
        }

        if (restartCommand != null) {
            dp.addRestartCommand(restartCommand);
        }
    }

    public KeyStoreUsage getKeyStoreUsage() {
        return usage;
    }
}
