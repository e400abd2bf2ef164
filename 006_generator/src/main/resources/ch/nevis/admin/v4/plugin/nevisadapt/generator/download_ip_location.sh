#!/bin/sh
# Downloads the IP-to-location database ${_DATABASE_CODE_} into ${_DOWNLOAD_LOCATION_}.
set -e
cd "${_DOWNLOAD_LOCATION_}"
curl -fsSL -o "${_DATABASE_CODE_}.zip" "https://www.ip2location.com/download/?token=${_DOWNLOAD_TOKEN_}&file=${_DATABASE_CODE_}"
unzip -o "${_DATABASE_CODE_}.zip"
rm -f "${_DATABASE_CODE_}.zip"
