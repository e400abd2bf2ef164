#!/bin/bash
# Completes a trust store from truststore.pem. Usage: pki_complete_truststore.sh <name>
# Writes keypass when missing, truststore.p12 and truststore.jks in /var/opt/keys/trust/<name>.
set -e
dir="/var/opt/keys/trust/$1"
mkdir -p "$dir"
cd "$dir"
if [ ! -f keypass ]; then
    printf '#!/bin/bash\necho %s\n' "$(openssl rand -hex 16)" > keypass
    chmod 550 keypass
    chgrp nvbgroup keypass
fi
if [ ! -f truststore.pem ]; then
    echo "truststore '$1': no certificates yet"
    exit 0
fi
pass="$(./keypass)"
rm -f truststore.p12 truststore.jks cert-*.tmp
awk '/-----BEGIN CERTIFICATE-----/ { n++; in_cert = 1 } in_cert { print > ("cert-" n ".tmp") } /-----END CERTIFICATE-----/ { in_cert = 0 }' truststore.pem
for cert in cert-*.tmp; do
    keytool -importcert -noprompt -alias "${cert%.tmp}" -file "$cert" \
        -keystore truststore.p12 -storetype PKCS12 -storepass "$pass" > /dev/null
    keytool -importcert -noprompt -alias "${cert%.tmp}" -file "$cert" \
        -keystore truststore.jks -storetype JKS -storepass "$pass" > /dev/null
done
rm -f cert-*.tmp
chmod 640 truststore.pem truststore.p12 truststore.jks
chgrp nvbgroup truststore.pem truststore.p12 truststore.jks
