#!/bin/bash
# Checks a key store. Usage: pki_trigger_keystore.sh <name> <cn> <force renewal: true|false>
# Exits non-zero when the key store has to be prepared and completed again: renewal forced,
# a file missing, the CN changed, the certificate not issued by the CA chain or expiring in a week.
dir="/var/opt/keys/own/$1"
[ "$3" = "true" ] && exit 1
for file in keypass key.pem cert.pem keystore.pem keystore.p12 keystore.jks; do
    [ -f "$dir/$file" ] || exit 1
done
[ "$(openssl x509 -in "$dir/cert.pem" -noout -subject -nameopt RFC2253)" = "subject=CN=$2" ] || exit 1
openssl x509 -in "$dir/cert.pem" -noout -checkend 604800 > /dev/null || exit 1
if [ -f "$dir/ca-chain.pem" ]; then
    openssl verify -CAfile "$dir/ca-chain.pem" "$dir/cert.pem" > /dev/null 2>&1 || exit 1
fi
exit 0
