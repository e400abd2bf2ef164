#!/bin/sh
# Waits until logrend instance ${instance} answers on ${protocol}://${host}:${port}, for at most 60 seconds.
i=0
while [ "$i" -lt 60 ]; do
    if curl -sk -o /dev/null "${protocol}://${host}:${port}/"; then
        exit 0
    fi
    sleep 1
    i=$((i + 1))
done
echo "Logrend instance ${instance} did not start within 60 seconds" >&2
exit 1
