#!/bin/bash
# Completes a pushed key store from key.pem (encrypted with the password keypass prints),
# cert.pem and ca-chain.pem. Usage: pki_complete_keystore_v2.sh <name> [<friendly name>]
# Writes keystore.p12 and keystore.jks in /var/opt/keys/own/<name>; the entry is named after
# the friendly name, else after the key store.
set -e
cd "/var/opt/keys/own/$1"
pass="$(./keypass)"
openssl pkcs12 -export -name "${2:-$1}" -inkey key.pem -passin "pass:$pass" -in cert.pem \
    -certfile ca-chain.pem -out keystore.p12 -passout "pass:$pass"
rm -f keystore.jks
keytool -importkeystore -noprompt -srckeystore keystore.p12 -srcstoretype PKCS12 -srcstorepass "$pass" \
    -destkeystore keystore.jks -deststoretype JKS -deststorepass "$pass" > /dev/null
chmod 640 keystore.p12 keystore.jks
chgrp nvbgroup keystore.p12 keystore.jks
