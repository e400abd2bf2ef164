#!/bin/sh
# Waits up to ${timeout} seconds until a process ${processName} runs.
end=$(( $(date +%s) + ${timeout} ))
while [ "$(date +%s)" -lt "$end" ]; do
    pgrep -f "${processName}" > /dev/null && exit 0
    sleep 5
done
echo "no process ${processName} within ${timeout} seconds" >&2
exit 1
