// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.project;

import ch.nevis.admin.v4.core.api.pattern.Pattern;

public interface PatternHolder {

    String getId();

    String getPatternName();

    Class<? extends Pattern> getPatternClass();
}
