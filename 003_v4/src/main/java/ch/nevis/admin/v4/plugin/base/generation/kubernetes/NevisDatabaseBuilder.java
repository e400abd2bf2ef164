/*
 * Fluent builder for a NevisDatabase resource. Each setter stores one value and returns this, and
 * done builds the resource and registers it with the current provisioning builder. buildSpec
 * writes only the values that were set, except migrate, which is always true, and rootCredentials,
 * which is always present. Host-level affinity, pod security, time zone and pull policy are
 * appended after the database fields through the base helpers.
 */
package ch.nevis.admin.v4.plugin.base.generation.kubernetes;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.KubernetesAttribute;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;

public class NevisDatabaseBuilder extends KubernetesCustomResourceBuilderBase {

    private static final String KIND = "NevisDatabase";

    private NevisComponent type;
    private String databaseType;

    /**
     * Fallback used only when the host has no database version attribute.
     */
    private String defaultVersion;

    private String host;

    private Long port;

    /**
     * Only true reaches the spec; false and null both leave ssl out.
     */
    private Boolean ssl;
    private Boolean bootstrap;

    /**
     * Written as a metadata label, not into spec.
     */
    private String trustImport;

    /**
     * A null name is written as an empty string, so rootCredentials.name is always present.
     */
    private String credentialsName;

    private String credentialsNameSpace;

    // Oracle settings
    private String oracleVolumeClaimName;
    private String oracleApplicationRoleName;
    private String oracleOwnerRoleName;
    private String oracleIndexTablespaceName;
    private String oracleDataTablespaceName;


    /**
     * No custom name is passed, so metadata.name is the service name and several databases on one
     * host share it. Their file names come from the pattern name and pattern id.
     */
    public NevisDatabaseBuilder(String patternName) {
        super(patternName, null);
    }

    @Override
    protected String getKind() {
        return KIND;
    }

    @Override
    protected MappingNode buildLabels() {
        MappingNode labels = super.buildLabels();
        if(trustImport != null) {
            labels.val("trustImport",trustImport);
        }
        return labels;
    }

    @Override
    protected MappingNode buildSpec() {
        MappingNode specNode = factory.mapping();
        if(this.type != null){
            specNode.val("type", type.toString());
        }
        if(this.databaseType != null){
            specNode.val("databaseType", databaseType);
        }

        // The host attribute wins: attribute "15" with default "14" writes "15", and with neither
        // set no version key is written.
        String version = KubernetesUtil.getK8sValueOnHost(KubernetesAttribute.KUBERNETES_DATABASE_VERSION);
        if(version != null) {
            specNode.val("version", version);
        }else if(defaultVersion != null) {
            specNode.val("version", this.defaultVersion);
        }
        if(host != null){
            specNode.val("url",host);
        }
        if(port != null){
            specNode.val("port",port);
        }
        if(ssl != null && ssl){
            specNode.val("ssl", Boolean.TRUE);
        }
        if(databaseName != null){
            specNode.val("database", databaseName);
        }

        // The Oracle block exists only when a volume claim is set. Inside it, only
        // indexTablespaceName is checked for null, and the other names are written as given.
        if(oracleVolumeClaimName != null) {
            MappingNode oracleNode = factory.mapping();
            oracleNode.val("volumeClaimName", oracleVolumeClaimName);
            oracleNode.val("dataTablespaceName", oracleDataTablespaceName);
            if(oracleIndexTablespaceName != null){
                oracleNode.val("indexTablespaceName", oracleIndexTablespaceName);
            }
            oracleNode.val("applicationRoleName", oracleApplicationRoleName);
            oracleNode.val("ownerRoleName", oracleOwnerRoleName);

            specNode.val("oracle", oracleNode);
        }
        // Unlike ssl, false is written here as well; only null omits bootstrap.
        if(bootstrap != null){
            specNode.val("bootstrap", bootstrap);
        }

        specNode.val("migrate", Boolean.TRUE);
        specNode.val("rootCredentials", buildRootCredentials());

        // These base helpers run last, and each adds its key only if its host attribute is set,
        // except podSecurity, which is always added.
        addAffinity(specNode);
        addPodSecurity(specNode);
        addTimeZone(specNode);
        addImagePullPolicy(specNode);


        return specNode;
    }


    /**
     * namespace appears only when credentialsNameSpace is set.
     */
    private MappingNode buildRootCredentials(){

        MappingNode root = factory.mapping();
        root.val("name", (this.credentialsName == null) ? "" : this.credentialsName);

        if(credentialsNameSpace != null){
            root.val("namespace", this.credentialsNameSpace);
        }
        return root;
    }


    public NevisDatabaseBuilder type(NevisComponent type){
        this.type = type;
        return this;
    }

    public NevisDatabaseBuilder databaseType(String databasetype) {
        this.databaseType = databasetype;
        return this;
    }

    /**
     * Overrides the context's pattern id. This changes the patternId annotation and the file name,
     * but not the source of issues raised through createIssue.
     */
    public NevisDatabaseBuilder patternId(String patternId){
        this.patternId = patternId;
        return this;
    }

    public NevisDatabaseBuilder defaultVersion(String defaultVersion){
        this.defaultVersion = defaultVersion;
        return this;
    }

    public NevisDatabaseBuilder host(String host){
        this.host = host;
        return this;
    }

    public NevisDatabaseBuilder port(Long port) {
        this.port = port;
        return this;
    }

    /**
     * The sanitized copy is refreshed only for non-null input, so passing null clears databaseName
     * but keeps the earlier sanitized value.
     */
    public NevisDatabaseBuilder databaseName(String databaseName) {
        this.databaseName = databaseName;
        if (databaseName != null ){
            sanitizedDatabaseName = KubernetesUtil.namePreprocessing(databaseName);
        }

        return this;
    }

    public NevisDatabaseBuilder trustImport(String trustImport) {
        this.trustImport = trustImport;
        return this;
    }

    public NevisDatabaseBuilder credentialsName(String credentialsName) {
        this.credentialsName = credentialsName;
        return this;
    }
    public NevisDatabaseBuilder credentialsNameSpace(String credentialsNameSpace) {
        this.credentialsNameSpace = credentialsNameSpace;
        return this;
    }

    public NevisDatabaseBuilder ssl(Boolean ssl) {
        this.ssl = ssl;
        return this;
    }

    public NevisDatabaseBuilder bootstrap(Boolean bootstrap) {
        this.bootstrap = bootstrap;
        return this;
    }

    public NevisDatabaseBuilder oracleVolumeClaimName(String volumeClaimName) {
        this.oracleVolumeClaimName = volumeClaimName;
        return this;
    }

    public NevisDatabaseBuilder oracleIndexTablespaceName(String oracleIndexTablespaceName) {
        this.oracleIndexTablespaceName = oracleIndexTablespaceName;
        return this;
    }

    public NevisDatabaseBuilder oracleDataTablespaceName(String oracleDataTablespaceName) {
        this.oracleDataTablespaceName = oracleDataTablespaceName;
        return this;
    }

    public NevisDatabaseBuilder oracleApplicationRoleName(String oracleApplicationRoleName) {
        this.oracleApplicationRoleName = oracleApplicationRoleName;
        return this;
    }

    public NevisDatabaseBuilder oracleOwnerRoleName(String oracleOwnerRoleName) {
        this.oracleOwnerRoleName = oracleOwnerRoleName;
        return this;
    }

    /**
     * Call after all setters, because build reads the fields at this point. The returned artifact
     * is not kept.
     */
    public void done(){
        build(Current.provisioningBuilder());
    }
}
