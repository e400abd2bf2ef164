#!/bin/sh
# Succeeds when an instance of the pattern with the given id exists under another name.
# Usage: detect-rename.sh <patternId> <instanceName>
for marker in $(grep -lsE "patternId: ['\"]?$1['\"]?$" /etc/nevis/*.yml); do
    name=$(sed -n 's/^ *name: *//p' "$marker" | head -n1 | tr -d "'\"")
    [ -n "$name" ] && [ "$name" != "$2" ] && exit 0
done
exit 1
