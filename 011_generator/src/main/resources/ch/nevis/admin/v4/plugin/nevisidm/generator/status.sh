#!/bin/sh
# Waits until instance ${instanceName} reports healthy on ${managementEndpoint}.
for attempt in $(seq 60); do
    curl -s -f -o /dev/null "${managementEndpoint}" && exit 0
    sleep 5
done
echo "instance ${instanceName} not healthy at ${managementEndpoint} (service ${nevisIDMServiceUrl})" >&2
exit 1
