#!/bin/sh
# Stops and disables the instances of the pattern with the given id and removes their markers.
# Usage: stop-instance.sh <patternId>
for marker in $(grep -lsE "patternId: ['\"]?$1['\"]?$" /etc/nevis/*.yml); do
    type=$(sed -n 's/^ *type: *//p' "$marker" | head -n1 | tr -d "'\"")
    name=$(sed -n 's/^ *name: *//p' "$marker" | head -n1 | tr -d "'\"")
    [ -n "$name" ] || continue
    systemctl stop "$type@$name"
    systemctl disable "$type@$name"
    rm -f "$marker"
done
exit 0
