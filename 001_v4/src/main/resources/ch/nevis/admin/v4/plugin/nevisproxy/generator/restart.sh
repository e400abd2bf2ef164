#!/bin/sh
# Restarts the instance this script belongs to: /var/opt/nevisproxy/<instance>/run/restart.sh
RUN_DIR=$(dirname "$(readlink -f "$0")")
INSTANCE=$(basename "$(dirname "$RUN_DIR")")
systemctl restart "nevisproxy@$INSTANCE" || exit $?
"$RUN_DIR/status.sh"
