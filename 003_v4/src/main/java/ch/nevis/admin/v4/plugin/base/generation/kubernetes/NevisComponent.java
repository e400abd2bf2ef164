/*
 * Enumerates the component types that a NevisDatabase resource can be tied to, each with its own
 * display name.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

/**
 * toString returns the display name, which NevisDatabaseBuilder writes as the spec type.
 * NEVIS_DETECT_FEATURE_CORRELATOR yields "NevisDetectFeatureCorrelator".
 */
public enum NevisComponent {
    NEVIS_PROXY("NevisProxy"),
    NEVIS_AUTH("NevisAuth"),
    NEVIS_IDM("NevisIDM"),
    NEVIS_DP("NevisDp"),
    NEVIS_META("NevisMeta"),
    NEVIS_FIDO("NevisFIDO"),
    NEVIS_LOGREND("NevisLogrend"),
    NEVIS_ADAPT("NevisAdapt"),
    NEVIS_DETECT_PERSISTENCY("NevisDetectPersistency"),
    NEVIS_DETECT_CORE("NevisDetectCore"),
    NEVIS_DETECT_MQ("NevisDetectMq"),
    NEVIS_DETECT_ADMIN("NevisDetectAdmin"),
    NEVIS_DETECT_FEATURE_CORRELATOR("NevisDetectFeatureCorrelator"),
    ;

    /**
     * Only toString is overridden, so name() still returns the constant, for example NEVIS_IDM
     * rather than NevisIDM. Use toString for output.
     */
    private final String name;


    NevisComponent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

}
