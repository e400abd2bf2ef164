// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.provisioning.objects;

public enum Phase {
    INSTALL, PREPARE, CONFIGURE, ACTIVATE
}
