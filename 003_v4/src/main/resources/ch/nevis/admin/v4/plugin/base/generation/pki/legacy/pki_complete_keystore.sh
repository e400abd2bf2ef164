#!/bin/bash
# Completes a key store from key.pem, cert.pem and ca-chain.pem once its certificate is there.
# Usage: pki_complete_keystore.sh <name>
# Writes keystore.pem, keystore.p12 and keystore.jks in /var/opt/keys/own/<name>.
set -e
cd "/var/opt/keys/own/$1"
if [ ! -f cert.pem ]; then
    echo "keystore '$1': no certificate yet, waiting for it to be signed"
    exit 0
fi
pass="$(./keypass)"
cat key.pem cert.pem > keystore.pem
chain=()
if [ -f ca-chain.pem ]; then
    chain=(-certfile ca-chain.pem)
fi
openssl pkcs12 -export -name "$1" -inkey key.pem -passin "pass:$pass" -in cert.pem "${chain[@]}" \
    -out keystore.p12 -passout "pass:$pass"
rm -f keystore.jks
keytool -importkeystore -noprompt -srckeystore keystore.p12 -srcstoretype PKCS12 -srcstorepass "$pass" \
    -destkeystore keystore.jks -deststoretype JKS -deststorepass "$pass" > /dev/null
chmod 640 keystore.pem keystore.p12 keystore.jks
chgrp nvbgroup keystore.pem keystore.p12 keystore.jks
