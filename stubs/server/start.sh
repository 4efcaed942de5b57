#!/usr/bin/env bash
# Part of the back-end stand-in (see Server.java): compiles it and starts it on 127.0.0.1:PORT
# (LOTTERY_PORT, default 8080), then starts the app against it in its host (the Launcher, with
# lottery.domain set to the stand-in); the stand-in's console lines show as "[back end] ...".
#   bash stubs/server/start.sh [-Dlottery.returningUser=true ...]   the stand-in and the app
#   bash stubs/server/start.sh --alone                                 the stand-in alone
set -euo pipefail
cd "$(dirname "$0")/../.."
port=${LOTTERY_PORT:-8080}
javac -encoding UTF-8 -d target/server stubs/server/*.java
if [ "${1:-}" = --alone ]; then
  exec java -cp target/server server.Server "$port" stubs/server/data
fi
# $! is the stand-in's own process (its console goes through sed); the exit trap ends that one
java -cp target/server server.Server "$port" stubs/server/data > >(sed -u 's/^/[back end] /') 2>&1 &
server=$!
trap 'kill "$server" 2>/dev/null || true' EXIT
for _ in $(seq 100); do (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.1; done
mvn -q -B -ntp test -Dtest=Launcher -Dlottery.domain="http://127.0.0.1:$port" "$@"
