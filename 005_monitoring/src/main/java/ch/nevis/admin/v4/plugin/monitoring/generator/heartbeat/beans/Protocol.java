/*
 * Monitor types; toString gives the lower-case value written into the YAML.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat.beans;

public enum Protocol {

    ICMP("icmp"), TCP("tcp"), HTTP("http");
		
	private String type;
	
	private Protocol(String type){
		this.type = type;
	}
	
	@Override
	public String toString() {
		return type;
	}
}
