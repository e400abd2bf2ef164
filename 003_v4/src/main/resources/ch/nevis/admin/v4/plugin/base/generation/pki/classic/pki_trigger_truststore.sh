#!/bin/bash
# Checks a trust store. Usage: pki_trigger_truststore.sh <name> <has key stores: true|false>
# Exits non-zero when it has to be requested and completed again: a file is missing, or it
# trusts key stores and the request trust.yml is newer than truststore.pem.
dir="/var/opt/keys/trust/$1"
for file in keypass truststore.pem truststore.p12 truststore.jks; do
    [ -f "$dir/$file" ] || exit 1
done
if [ "$2" = "true" ] && [ "$dir/trust.yml" -nt "$dir/truststore.pem" ]; then
    exit 1
fi
exit 0
