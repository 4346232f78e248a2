#!/usr/bin/env bash
# TLS material for the content stand-in (stubs/com/music/hero/contentserver/ContentServer.java), made
# with keytool into <target>/stand-in/: server.p12 (a self-signed certificate whose SAN lists the
# app's host names, with its key), truststore.p12 (that certificate as the one trusted), and hosts
# (a loopback address followed by the host names, for -Djdk.net.hosts.file). Password: changeit.
# The address, 127.0.0.2 to 127.0.0.251, comes from the project's path, so that checkouts testing at
# the same time on one machine each reach their own server on port 443.
set -euo pipefail
out="$(readlink -f "$1")/stand-in"
address="127.0.0.$(( $(pwd | cksum | cut -d' ' -f1) % 250 + 2 ))"
hosts="www.googleapis.com cdn.example www.youtube.com i.ytimg.com yt3.ggpht.com"
mkdir -p "$out"
if [ ! -f "$out/truststore.p12" ] || [ "$(cat "$out/hosts" 2>/dev/null)" != "$address $hosts" ]; then
  rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
  san=$(printf 'dns:%s,' $hosts)
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=cdn.example, O=Content stand-in" \
    -ext "SAN=${san%,}" -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit >>"$out/keytool.log" 2>&1
  keytool -exportcert -rfc -alias stand-in -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt" >>"$out/keytool.log" 2>&1
  keytool -importcert -noprompt -alias stand-in -file "$out/server.crt" -storetype PKCS12 -keystore "$out/truststore.p12" -storepass changeit >>"$out/keytool.log" 2>&1
  echo "$address $hosts" > "$out/hosts"
fi
