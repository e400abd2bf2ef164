#!/bin/sh
# Waits until the instance listening on ${host}:${port} reports healthy on ${managementEndpoint}.
for attempt in $(seq 60); do
    curl -s -f -o /dev/null "${managementEndpoint}" && exit 0
    sleep 5
done
echo "instance on ${host}:${port} not healthy at ${managementEndpoint}" >&2
exit 1
