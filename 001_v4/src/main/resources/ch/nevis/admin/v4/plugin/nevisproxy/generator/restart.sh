#!/bin/sh
# Restarts the instance this script belongs to: /var/opt/nevisproxy/<instance>/run/restart.sh
INSTANCE=$(basename "$(dirname "$(dirname "$(readlink -f "$0")")")")
exec systemctl restart "nevisproxy@$INSTANCE"
