#!/usr/bin/env bash
# Starts the program: the stand-in backend (stubs/server) on 127.0.0.1:8080, then the app under
# Robolectric from SplashActivity on through its first screen; the backend stops with the app.
set -eu
cd "$(dirname "$0")"
java stubs/server/StandInServer.java 8080 &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
