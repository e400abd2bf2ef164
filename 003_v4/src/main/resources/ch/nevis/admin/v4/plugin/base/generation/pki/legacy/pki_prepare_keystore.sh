#!/bin/bash
# Ensures the private key and a certificate signing request for a key store.
# Usage: pki_prepare_keystore.sh <name> <subject, e.g. /CN=host>
# Writes keypass (prints the store password), key.pem (kept once made) and csr.pem
# in /var/opt/keys/own/<name>.
set -e
dir="/var/opt/keys/own/$1"
mkdir -p "$dir"
cd "$dir"
if [ ! -f keypass ]; then
    printf '#!/bin/bash\necho %s\n' "$(openssl rand -hex 16)" > keypass
fi
chmod 550 keypass
chgrp nvbgroup keypass
pass="$(./keypass)"
if [ ! -f key.pem ]; then
    openssl genpkey -algorithm RSA -pkeyopt rsa_keygen_bits:2048 -aes256 -pass "pass:$pass" -out key.pem
fi
openssl req -new -key key.pem -passin "pass:$pass" -subj "$2" -out csr.pem
chmod 640 key.pem csr.pem
chgrp nvbgroup key.pem csr.pem
