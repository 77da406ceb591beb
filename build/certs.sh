#!/bin/bash
# Makes target/certs for the app server replacement (stubs/appserver): appserver.p12 (its key and a self-signed
# certificate for the host names the code writes, also held as a trusted entry, so the test JVM can use the file as
# its trust store) and hosts (the JVM's hosts file: those names on this machine). Kept if already made.
set -euo pipefail
D="$(cd "$(dirname "$0")/.." && pwd)/target/certs"
NAMES="release-host.example mirror-one.example mirror-two.example mirror-three.example mirror-four.example
mirror-five.example www.host-one.example host-two.example host-three.example host-four.example upload.example
api-main.example api-alt.example app-site.example media-hub.example"
mkdir -p "$D"
if [ ! -f "$D/appserver.p12" ]; then
  SAN="ip:127.0.0.1$(printf ',dns:%s' $NAMES)"
  keytool -genkeypair -alias appserver -keyalg RSA -keysize 2048 -validity 3650 -dname CN=release-host.example \
    -ext "SAN=$SAN" -keystore "$D/appserver.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -rfc -alias appserver -keystore "$D/appserver.p12" -storepass changeit -file "$D/appserver.crt" 2>/dev/null
  keytool -importcert -noprompt -alias appserver-ca -file "$D/appserver.crt" -keystore "$D/appserver.p12" \
    -storepass changeit 2>/dev/null
fi
# APPSERVER_ADDR: another loopback address, so that test runs in several checkouts don't share a port
echo "127.0.0.1 localhost $(hostname)" > "$D/hosts"
echo "${APPSERVER_ADDR:-127.0.0.1} "$NAMES >> "$D/hosts"
