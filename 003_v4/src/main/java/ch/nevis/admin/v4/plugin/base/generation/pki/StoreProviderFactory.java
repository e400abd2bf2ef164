package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.issue.Issue;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.service.property.PropertyName;
import ch.nevis.admin.v4.core.api.service.property.PropertyProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.pki.kubernetes.KubernetesStoreGenerator;
import ch.nevis.admin.v4.plugin.base.generation.pki.legacy.LegacyStoreGenerator;
import ch.nevis.admin.v4.plugin.base.generation.pki.push.ClassicStoreGenerator;
import ch.nevis.admin.v4.plugin.base.generation.property.PatternReferenceProperty;
import ch.nevis.admin.v4.plugin.base.generation.reports.KeyStoreBean;
import ch.nevis.admin.v4.plugin.base.generation.reports.TrustStoreBean;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;
import ch.nevis.admin.v4.plugin.base.generation.util.VariableHelper;

import java.util.Objects;
import java.util.Optional;

import static ch.nevis.admin.v4.core.api.generation.Current.configurationProject;
import static ch.nevis.admin.v4.core.api.generation.Current.generationContext;
import static ch.nevis.admin.v4.core.api.generation.Current.inventoryProvider;
import static ch.nevis.admin.v4.core.api.generation.Current.issueRegistry;
import static ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil.isKubernetesDeployment;

/**
 * This class provides means to create and generate store instances of key and trust stores.
 */
public final class StoreProviderFactory {

    /**
     * Resolved per target host. The enabled and mode variables are read only for DEPLOYMENT
     * generation; the type variable is read for every generation type outside Kubernetes.
     */
    private static final String PKI_ENABLED_VARIABLE = "__nevisadmin_pki_automatic_enabled";
    private static final String PKI_TYPE_VARIABLE = "__nevisadmin_pki_automatic_type";
    private static final String PKI_MODE_VARIABLE = "__nevisadmin_pki_automatic_allowed_mode";

    private static final String INVALID_VALUE = "Inventory variable '%s' has an unsupported value.";
    private static final String ALLOWED_VALUES_FORMAT = "Must be 'any', 'implicit', or 'explicit'.";
    private static final String ALLOWED_VALUES_TYPE = "Must be 'push', or 'legacy'.";

    /**
     * May be null. Then no created store is registered at any generator.
     */
    private final NevisGeneratorBase owner;

    private StoreProviderFactory(NevisGeneratorBase owner) {
        this.owner = owner;
    }

    /**
     * Get a stores creator that has no owner. Created key and trust stores are not registered at any generator.
     *
     * @return a stores factory that has no owner.
     */
    public static StoreProviderFactory getInstance() {
        return new StoreProviderFactory(null);
    }

    /**
     * Get a stores creator that has an owner. On Kubernetes, created key and trust stores are registered at the owner.
     *
     * @param generator the owner of this stores factory.
     *
     * @return a stores factory having an owner.
     */
    public static StoreProviderFactory getInstance(NevisGeneratorBase generator) {
        return new StoreProviderFactory(generator);
    }

    /**
     * Get a stores factory whose owner is the already present generator of the given type.
     *
     * @param generatorClass the type of this owner. The owner has to extend {@link NevisGeneratorBase}.
     *
     * @return a stores factory having an owner.
     * @throws PluginRuntimeException if no generator of the given type is present.
     */
    public static StoreProviderFactory getInstance(Class<? extends NevisGeneratorBase> generatorClass) {
        // This only finds a generator already present in the generation context; it never creates
        // one.
        Optional<? extends NevisGeneratorBase> optionalGenerator = Current.generationContext().optionalGenerator(generatorClass);
        if (!optionalGenerator.isPresent()) {
            throw new PluginRuntimeException("required generator " + generatorClass.getName() + " not found");
        }

        NevisGeneratorBase generator = optionalGenerator.get();
        return getInstance(generator);
    }

    /**
     * A null spec counts as non-signer usage, so the store gets a non-shared name.
     */
    private static boolean isSignerUsage(KeyStoreSpec spec) {
        if (spec == null) {
            return false;
        }
        return KeyStoreUsage.SIGNER == spec.getKeyStoreUsage();
    }

    /**
     * Creates or returns a keystore provider from a PEM pattern, a keystore pattern or from scratch.
     *
     * @param property      a key store pattern can be one of a NKB pattern or a PEM pattern. May or may not have been assigned to
     *                      the caller / owner.
     * @param keyStoreName  the name of the key store. This is ignored when {@code property} has a value.
     * @param keyStoreSpec  an additional key store specification. May be {@code null}.
     *
     * @return an appropriate key store provider.
     */
    public KeyStoreProvider getOrCreateKeyStoreProvider(PatternReferenceProperty<? extends KeyStorePattern> property, String keyStoreName, KeyStoreSpec keyStoreSpec) {
        Objects.requireNonNull(property);

        KeyStoreProvider provider;
        // Computed once, because both branches need it. On Kubernetes it selects the shared
        // "-sh4r3d" name.
        boolean signer = isSignerUsage(keyStoreSpec);
        if (property.hasValue()) {
            final KeyStorePattern pattern = property.getSingleValue();
            // The spec is applied before generateArtifacts() so that it is in place when artifacts
            // are generated.
            if (keyStoreSpec != null) {
                // If a key store specification is given, it is applied to the given key store.
                keyStoreSpec.apply(pattern);
            }
            provider = pattern;
            provider.generateArtifacts();
            // Builder-created stores are registered inside createKeyStore. An assigned pattern is
            // registered here only when an owner exists, the pattern is automatic and the
            // deployment is Kubernetes.
            if (owner != null && provider.isAutomatic() && isKubernetesDeployment()) {
                final String finalKeyStoreName = StoreName.createStoreName(provider.getAutomaticStoreName(), signer);
                owner.addKeyStore(finalKeyStoreName);
            }
        } else {
            // A name is required only when no pattern is assigned.
            Objects.requireNonNull(keyStoreName);
            // Stores built here always request IMPLICIT mode. During deployment, a mode variable
            // of 'explicit' therefore turns them into no-op builders and records an ERROR issue.
            KeyStoreBuilder builder = createKeyStore(keyStoreName, KeyManagementMode.IMPLICIT, property.getKey(), signer);
            if (keyStoreSpec != null) {
                // If a key store specification is given, it is applied to the created key store.
                keyStoreSpec.apply(builder);
            }
            provider = builder;
            // This also runs on the no-op builder returned when key management is disabled or the
            // mode is not allowed.
            provider.generateArtifacts();
        }

        // Report the key store
        final GenerationType type = generationContext().getType();
        // Only REPORT generation records a bean. It is named after the assigned pattern, or after
        // the unprefixed store name given by the caller.
        if (type == GenerationType.REPORT) {
            final KeyStoreBean bean;
            if (property.hasValue()) {
                final String patternName = configurationProject().getPatternName(property.getSingleValue());
                bean = new KeyStoreBean(patternName);
            } else {
                bean = new KeyStoreBean(keyStoreName);
            }
            bean.report(provider);
        }

        return provider;
    }

    /**
     * Creates or returns a truststore provider from a PEM pattern, a truststore pattern or from scratch.
     *
     * @param property        a truststore pattern can be one of a NKB pattern or a PEM pattern. May or may not have been assigned
     *                        to the caller / owner.
     * @param trustStoreName  the name of the trust store. This is ignored when {@code property} has a value.
     * @param trustStoreSpec  an additional trust store specification. May be {@code null}.
     *
     * @return an appropriate trust store provider.
     */
    public TrustStoreProvider getOrCreateTrustStoreProvider(PatternReferenceProperty<? extends TrustStorePattern> property, String trustStoreName, TrustStoreSpec trustStoreSpec) {
        Objects.requireNonNull(property);

        TrustStoreProvider provider;
        if (property.hasValue()) {
            final TrustStorePattern pattern = property.getSingleValue();
            if (trustStoreSpec != null) {
                // If a trust store specification is given, it is applied to the given trust store.
                trustStoreSpec.apply(pattern);
            }
            provider = pattern;
            provider.generateArtifacts();
            // Trust store names never take the shared suffix; only key stores with signer usage
            // do.
            if (owner != null && provider.isAutomatic() && isKubernetesDeployment()) {
                final String finalTrustStoreName = StoreName.createStoreName(provider.getAutomaticStoreName());
                owner.addTrustStore(finalTrustStoreName);
            }
        } else {
            Objects.requireNonNull(trustStoreName);
            TrustStoreBuilder builder = createTrustStore(trustStoreName, KeyManagementMode.IMPLICIT, property.getKey());
            if (trustStoreSpec != null) {
                // If a trust store specification is given, it is applied to the created trust store.
                trustStoreSpec.apply(builder);
            }
            provider = builder;
            provider.generateArtifacts();
        }

        // Report the trust store
        final GenerationType type = generationContext().getType();
        if (type == GenerationType.REPORT) {
            final TrustStoreBean bean;
            if (property.hasValue()) {
                final String patternName = configurationProject().getPatternName(property.getSingleValue());
                bean = new TrustStoreBean(patternName);
            } else {
                bean = new TrustStoreBean(trustStoreName);
            }
            bean.report(provider);
        }

        return provider;
    }

    /**
     * Allows any mode outside DEPLOYMENT, when there is no variable resolver, or when the mode
     * variable is unset for the target host.
     */
    private static boolean isModeAllowed(KeyManagementMode mode, String propertyKey) {
        if (!GenerationType.DEPLOYMENT.equals(generationContext().getType())) {
            return true;
        }
        final VariableResolver variableResolver = inventoryProvider().getVariableResolver();
        if (variableResolver == null) {
            return true;
        }
        final String hostName = generationContext().getTargetHost().getPrimaryName();
        Optional<Variable> optionalVariable = variableResolver.resolveVariable(hostName, PKI_MODE_VARIABLE);
        return optionalVariable
                .map(variable -> isModeAllowedByVariable(mode, variable, propertyKey))
                .orElse(true);
    }

    /**
     * Creates and returns a trust store builder, which can be used to generate a trust store.
     *
     * @param trustStoreName the name of the trust store.
     * @param propertyKey  the property key modifying the trust store. May be {@code null}.
     * @param mode         the key management mode for this trust store.
     *
     * @return a trust store provider. A no-op builder will be returned when the key management mode is not allowed or automatic key
     * management is disabled.
     */
    public TrustStoreBuilder createTrustStore(String trustStoreName, KeyManagementMode mode, String propertyKey) {
        Objects.requireNonNull(trustStoreName);

        final DeployablePattern deployable = generationContext().getDeployablePattern();
        // The enabled check runs before the mode check, so a disabled store reports only the
        // disabled issue. Callers always get a non-null builder, even when an ERROR issue is
        // recorded.
        if (!isEnabled()) {
            errorNotEnabled("truststore", propertyKey);
            return new NoopTrustStoreBuilder(deployable, trustStoreName);
        }

        if (!isModeAllowed(mode, propertyKey)) {
            return new NoopTrustStoreBuilder(deployable, trustStoreName);
        }

        // The same prefixed name goes to the store generator and to the owner registration, so the
        // two always agree.
        final String name = StoreName.createStoreName(trustStoreName);

        final StoreGeneratorBase generator = getGenerator();
        final TrustStoreBuilder builder = generator.createTrustStore(deployable, name);
        // Registration happens only on Kubernetes and only when this factory has an owner.
        if (owner != null && isKubernetesDeployment()) {
            owner.addTrustStore(name);
        }

        return builder;
    }

    /**
     * Creates and returns a key store builder, which can be used to generate a key store.
     *
     * @param keyStoreName the name of the key store.
     * @param signer       {@code true} if the key store is used as signer (and verification)
     *                     otherwise {@code false}. Set this parameter to {@code false} when unknown.
     * @param propertyKey  the property key modifying the key store. Can be {@code null}.
     * @param mode         the key management mode for this key store.
     *
     * @return a key store provider. A no-op builder will be returned when the key management mode is not allowed or automatic key
     * management is disabled.
     */
    public KeyStoreBuilder createKeyStore(String keyStoreName, KeyManagementMode mode, String propertyKey, boolean signer) {
        Objects.requireNonNull(keyStoreName);

        final DeployablePattern deployable = generationContext().getDeployablePattern();
        if (!isEnabled()) {
            errorNotEnabled("keystore", propertyKey);
            return new NoopKeyStoreBuilder(deployable, keyStoreName);
        }

        if (!isModeAllowed(mode, propertyKey)) {
            return new NoopKeyStoreBuilder(deployable, keyStoreName);
        }

        // The signer flag selects the shared store name on Kubernetes.
        final String name = StoreName.createStoreName(keyStoreName, signer);

        final StoreGeneratorBase generator = getGenerator();
        final KeyStoreBuilder builder = generator.createKeyStore(deployable, name);
        if (owner != null && isKubernetesDeployment()) {
            owner.addKeyStore(name);
        }

        return builder;
    }

    /**
     * Returns the store generator to use for the current deployment.
     *
     * @return the current active key store generator.
     */
    private static StoreGeneratorBase getGenerator() {
        Class<? extends StoreGeneratorBase> generatorClass = getGeneratorClass();
        return generationContext().requireGenerator(generatorClass);
    }

    /**
     * Kubernetes always uses the Kubernetes generator, whatever the type variable says. Otherwise
     * 'push', an unset variable or a missing resolver select the classic generator, and 'legacy'
     * selects the legacy one. Any other value records an ERROR issue and still falls back to
     * classic.
     */
    private static Class<? extends StoreGeneratorBase> getGeneratorClass() {
        if (KubernetesUtil.isKubernetesDeployment()) {
            return KubernetesStoreGenerator.class;
        }

        final VariableResolver variableResolver = inventoryProvider().getVariableResolver();
        if (variableResolver == null) {
            return ClassicStoreGenerator.class;
        }
        final String hostName = generationContext().getTargetHost().getPrimaryName();
        Optional<Variable> optionalVariable = variableResolver.resolveVariable(hostName, PKI_TYPE_VARIABLE);
        if (optionalVariable.isPresent()) {
            // The comparison is case-sensitive, so "Push" counts as an invalid value.
            String value = optionalVariable.get().getValue().asText();
            if ("push".equals(value)) {
                return ClassicStoreGenerator.class;
            }
            if ("legacy".equals(value)) {
                return LegacyStoreGenerator.class;
            }
            errorInvalidType();
        }
        return ClassicStoreGenerator.class;
    }

    /**
     * Checks whether automatic key management is enabled.
     *
     * @return {@code true} if enabled otherwise {@code false}.
     */
    private static boolean isEnabled() {
        // Non-deployment generation is always enabled. During deployment the host variable wins,
        // then the global property, then the platform default.
        if (!GenerationType.DEPLOYMENT.equals(generationContext().getType())) {
            return true;
        }
        final VariableResolver variableResolver = inventoryProvider().getVariableResolver();
        if (variableResolver == null) {
            return isEnabledByProperty();
        }
        final String hostName = generationContext().getTargetHost().getPrimaryName();
        Optional<Variable> optionalVariable = variableResolver.resolveVariable(hostName, PKI_ENABLED_VARIABLE);
        return optionalVariable
                .map(VariableHelper::isEnabledByVariable)
                .orElseGet(StoreProviderFactory::isEnabledByProperty);
    }

    /**
     * Retrieves the value of the enable PKI property. If the property is not set, it returns {@code true} when deployed on Kubernetes
     * or {@code false} when deployed on Classic.
     *
     * @return {@code true} when enabled. Otherwise {@code false}.
     */
    private static boolean isEnabledByProperty() {
        PropertyProvider propertyProvider = ServiceProvider.get(PropertyProvider.class);
        Boolean property = propertyProvider.getBoolean(PropertyName.NEVISADM_PKI_AUTOMATIC_ENABLED.val());
        // An unset property means enabled on Kubernetes and disabled otherwise.
        return property != null ? property : KubernetesUtil.isKubernetesDeployment();
    }

    /**
     * Only the exact lowercase 'any' allows every mode. Other scalars are matched
     * case-insensitively against the enum names, so "Explicit" means EXPLICIT. A mismatch records
     * a not-allowed issue. An unknown value or a non-scalar node records an invalid-mode issue.
     * Both cases return false.
     */
    private static boolean isModeAllowedByVariable(KeyManagementMode mode, Variable variable, String propertyKey) {
        Objects.requireNonNull(mode);
        final Node node = variable.getValue();
        if (node.isScalar()) {
            String scalar = node.asScalar();
            if ("any".equals(scalar)) {
                return true;
            }
            try {
                final KeyManagementMode value = KeyManagementMode.valueOf(scalar.toUpperCase());
                boolean allowed = mode == value;
                if (!allowed) {
                    // The mode name is lowercased so that it matches the 'implicit' and 'explicit'
                    // hints in errorModeNotAllowed.
                    errorModeNotAllowed(mode.name().toLowerCase(), propertyKey);
                }
                return allowed;
            } catch (IllegalArgumentException e) {
                errorInvalidMode();
                return false;
            }
        }
        errorInvalidMode();
        return false;
    }

    private static void errorNotEnabled(String type, String propertyKey) {
        final Issue issue = issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_NOT_COMPLETED);
        issue.detail("Automatic key management is disabled. Assign a nevisKeybox or PEM pattern to configure a "
                        + type + ". For testing purposes, you may enable automatic key management."
                        + " Set the following global variable in your inventory: " + PKI_ENABLED_VARIABLE + ": true"
        );
        // The property source is attached only when the caller knows which property caused the
        // store.
        if (propertyKey != null) {
            issue.source(SourceType.PROPERTY, propertyKey);
        }
    }

    private static void errorModeNotAllowed(String mode, String propertyKey) {
        // The hint is filled only for implicit and explicit modes.
        String hint = "";
        if ("implicit".equals(mode)) {
            hint = "assign patterns for key management";
        }
        if ("explicit".equals(mode)) {
            hint = "remove key management patterns";
        }
        final Issue issue = issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_NOT_COMPLETED);
        final String message = String.format("%s automatic key management is not allowed."
                + " Set inventory variable '%s' to '%s' or 'any' or %s", mode, PKI_MODE_VARIABLE, mode, hint);
        issue.detail(message);
        if (propertyKey != null) {
            issue.source(SourceType.PROPERTY, propertyKey);
        }
    }

    private static void errorInvalidMode() {
        final String prefix = String.format(INVALID_VALUE, PKI_MODE_VARIABLE);
        issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_NOT_COMPLETED).detail(prefix + " " + ALLOWED_VALUES_FORMAT);
    }

    private static void errorInvalidType() {
        final String prefix = String.format(INVALID_VALUE, PKI_TYPE_VARIABLE);
        issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_NOT_COMPLETED).detail(prefix + " " + ALLOWED_VALUES_TYPE);
    }

}
