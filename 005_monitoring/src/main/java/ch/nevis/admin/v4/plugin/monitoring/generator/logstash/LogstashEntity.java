/*
 * Holds the settings of one Logstash instance and turns them into a map of keys for the Mustache
 * templates. The string setters are filled from outside, either directly or by the generator's
 * requirement aggregator. The setters for ports and ssl parse their string input. toExpressions
 * then takes a snapshot of all fields under the dotted keys that the templates read.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.logstash;

import ch.nevis.admin.v4.plugin.monitoring.util.GeneratorUtil;

import java.util.HashMap;
import java.util.Map;

public class LogstashEntity {

    private int listenPort;
    private String nodeName;
    private String installedPath;
    private String instancePath;
    private String instanceSettingPath;
    private String instanceConfigPath;
    private String instanceDataPath;
    private String instanceLogPath;
    /**
     * Boxed Boolean, so it stays null until setSsl is called, and "listen.ssl" then maps to null
     * rather than false.
     */
    private Boolean ssl;
    private String sslCertificate;
    private String sslKey;
    private String sslKeyPassphase;
    private int elasticsearchOutputPort;

    /**
     * Integer.valueOf throws NumberFormatException for null or non-numeric text such as "50x". An
     * unset port stays 0.
     */
    public void setListenPort(String listenPort) {
        this.listenPort = Integer.valueOf(listenPort);
    }

    public int getListenPort() {
        return listenPort;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setInstalledPath(String installedPath) {
        this.installedPath = installedPath;
    }

    public String getInstancePath() {
        return instancePath;
    }

    public void setInstancePath(String instancePath) {
        this.instancePath = instancePath;
    }

    public String getInstanceSettingPath() {
        return instanceSettingPath;
    }

    public void setInstanceSettingPath(String instanceSettingPath) {
        this.instanceSettingPath = instanceSettingPath;
    }

    public void setInstanceConfigPath(String instanceConfigPath) {
        this.instanceConfigPath = instanceConfigPath;
    }

    public void setInstanceDataPath(String instanceDataPath) {
        this.instanceDataPath = instanceDataPath;
    }

    public void setInstanceLogPath(String instanceLogPath) {
        this.instanceLogPath = instanceLogPath;
    }

    public void setElasticsearchOutputPort(String elasticsearchOutputPort) {
        this.elasticsearchOutputPort = Integer.valueOf(elasticsearchOutputPort);
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case; null or any other text gives
     * false.
     */
    public void setSsl(String ssl) {
        this.ssl = Boolean.valueOf(ssl);
    }

    public String getSslCertificate() {
        return sslCertificate;
    }

    public void setSslCertificate(String sslCertificate) {
        this.sslCertificate = sslCertificate;
    }

    public String getSslKey() {
        return sslKey;
    }

    public void setSslKey(String sslKey) {
        this.sslKey = sslKey;
    }

    public String getSslKeyPassphase() {
        return sslKeyPassphase;
    }

    public void setSslKeyPassphase(String sslKeyPassphase) {
        this.sslKeyPassphase = sslKeyPassphase;
    }

    /**
     * Builds a new map on each call, so later setter calls do not reach a map already returned.
     * Unset paths map to null and unset ports map to 0.
     */
    public Map<String, Object> toExpressions() {
        Map<String, Object> result = new HashMap<>();
        result.put("logstash.installed.path", installedPath);
        result.put("logstash.instance.path", instancePath);
        result.put("logstash.instance.setting.path", instanceSettingPath);
        result.put("logstash.instance.config.path", instanceConfigPath);
        result.put("logstash.instance.data.path", instanceDataPath);
        result.put("logstash.instance.log.path", instanceLogPath);
        result.put("listen.port", listenPort);
        result.put("listen.ssl", ssl);
        result.put("listen.sslCertificate", sslCertificate);
        result.put("listen.sslKey", sslKey);
        result.put("listen.sslKeyPassphase", GeneratorUtil.isEmpty(sslKeyPassphase) ? "" : String.format("ssl_key_passphrase => \"pipe://%s\"", sslKeyPassphase));
        result.put("node.name", nodeName);
        result.put("elasticsearch.output.port", elasticsearchOutputPort);
        return result;
    }
}
