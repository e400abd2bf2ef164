#!/bin/sh
# Waits until auth instance ${instance} answers on port ${port}, for at most ${timeout} seconds.
i=0
while [ "$i" -lt ${timeout} ]; do
    if curl -sk -o /dev/null "https://localhost:${port}/"; then
        exit 0
    fi
    sleep 1
    i=$((i + 1))
done
echo "Auth instance ${instance} did not start within ${timeout} seconds" >&2
exit 1
