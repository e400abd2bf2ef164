// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.pki;

import java.util.Optional;

public interface CARepository {
    Optional<CA> get();
}
