#!/bin/bash
# Completes a pushed trust store from the certificates of the key stores named in metadata.yml
# (the trust request) that are on this host, the certificates written in metadata.yml, and
# manual.pem. Usage: pki_complete_truststore_v2.sh <name>
# Writes truststore.pem, truststore.p12 and truststore.jks in /var/opt/keys/trust/<name>.
set -e
cd "/var/opt/keys/trust/$1"
pass="$(./keypass)"
rm -f truststore.pem truststore.p12 truststore.jks cert-*.tmp
files=(metadata.yml manual.pem)
if [ -f metadata.yml ]; then
    for keystore in $(sed -n 's/^[-[:space:]]*name:[[:space:]]*//p' metadata.yml | tr -d "'\""); do
        files+=("/var/opt/keys/own/$keystore/cert.pem" "/var/opt/keys/own/$keystore/ca-chain.pem")
    done
fi
for file in "${files[@]}"; do
    [ -f "$file" ] || continue
    sed -n 's/^[[:space:]]*//; /-----BEGIN CERTIFICATE-----/,/-----END CERTIFICATE-----/p' "$file" >> truststore.pem
done
if ! grep -qs -- '-----BEGIN CERTIFICATE-----' truststore.pem; then
    echo "truststore '$1': no certificates yet"
    exit 0
fi
awk '/-----BEGIN CERTIFICATE-----/ { n++ } { print > ("cert-" n ".tmp") }' truststore.pem
for cert in cert-*.tmp; do
    keytool -importcert -noprompt -alias "${cert%.tmp}" -file "$cert" \
        -keystore truststore.p12 -storetype PKCS12 -storepass "$pass" > /dev/null
    keytool -importcert -noprompt -alias "${cert%.tmp}" -file "$cert" \
        -keystore truststore.jks -storetype JKS -storepass "$pass" > /dev/null
done
rm -f cert-*.tmp
chmod 640 truststore.pem truststore.p12 truststore.jks
chgrp nvbgroup truststore.pem truststore.p12 truststore.jks
