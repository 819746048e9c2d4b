#!/bin/sh
# Makes the certificate of the stand-in for the app's backend (stubs/server): a self-signed PKCS12 keystore with
# every host name of stubs/hosts as SAN. The server reads it (-Dserver.keystore, -Dserver.keystore.password) and
# the app's JVM trusts it (-Djavax.net.ssl.trustStore, -Djavax.net.ssl.trustStorePassword).
# Usage: cert.sh <keystore file> [password, default changeit]
set -e
KS=${1:?keystore file}
PW=${2:-changeit}
NAMES=$(grep -v '^#' "$(dirname "$0")/../hosts" | cut -d' ' -f2-)
SAN=$(for n in $NAMES; do printf 'dns:%s,' "$n"; done)
rm -f "$KS" "$KS.cer"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.shop.example" \
  -ext "SAN=${SAN%,}" -keystore "$KS" -storetype PKCS12 -storepass "$PW" -keypass "$PW"
keytool -exportcert -alias server -keystore "$KS" -storepass "$PW" -file "$KS.cer"
keytool -importcert -noprompt -alias trusted -file "$KS.cer" -keystore "$KS" -storetype PKCS12 -storepass "$PW"
rm -f "$KS.cer"
