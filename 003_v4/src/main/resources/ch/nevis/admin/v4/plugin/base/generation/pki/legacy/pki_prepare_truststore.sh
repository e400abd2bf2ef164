#!/bin/bash
# Prepares a trust store whose certificates are requested in trust.yml.
# Usage: pki_prepare_truststore.sh <name>
# Writes keypass (prints the store password) in /var/opt/keys/trust/<name>.
set -e
dir="/var/opt/keys/trust/$1"
mkdir -p "$dir"
cd "$dir"
if [ ! -f keypass ]; then
    printf '#!/bin/bash\necho %s\n' "$(openssl rand -hex 16)" > keypass
fi
chmod 550 keypass
chgrp nvbgroup keypass
if [ -f trust.yml ]; then
    echo "truststore '$1': certificates requested"
    cat trust.yml
fi
