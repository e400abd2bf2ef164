#!/bin/sh
# Waits up to ${timeout} seconds until ${serviceName} answers on ${serviceUrl}.
end=$(( $(date +%s) + ${timeout} ))
while [ "$(date +%s)" -lt "$end" ]; do
    curl -ks -o /dev/null "${serviceUrl}" && exit 0
    sleep 5
done
echo "${serviceName} did not answer on ${serviceUrl} within ${timeout} seconds" >&2
exit 1
