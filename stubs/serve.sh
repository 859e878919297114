#!/usr/bin/env bash
# Runs a command with the server stand-in (stubs/server) up on 127.0.0.1:8787, then stops it.
# Usage: stubs/serve.sh CMD... ; exits with CMD's status. The server's log: target/stub-server.log.
set -u
here=$(cd "$(dirname "$0")" && pwd)
[ -d "$here/server/node_modules" ] || (cd "$here/server" && npm ci --no-audit --no-fund) || exit 1
log=$here/../target/stub-server.log
mkdir -p "$(dirname "$log")"
node "$here/server/server.js" >> "$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 150); do
    (exec 3<>/dev/tcp/127.0.0.1/8787) 2>/dev/null && break
    kill -0 $server 2>/dev/null || { echo "The server stand-in did not start: see $log" >&2; exit 1; }
    sleep 0.2
done
"$@"
