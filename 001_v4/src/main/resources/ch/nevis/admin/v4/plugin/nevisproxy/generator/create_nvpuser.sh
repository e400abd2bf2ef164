#!/bin/sh
# Creates the group and user the proxy instances run as, unless they exist.
getent group nvpgroup >/dev/null || groupadd -r nvpgroup
id nvpuser >/dev/null 2>&1 || useradd -r -g nvpgroup -d /var/opt/nevisproxy -s /sbin/nologin nvpuser
