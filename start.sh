#!/usr/bin/env bash
# Starts the game server's stand-in, then the game in MicroEmulator's window, pointed at it.
# Where there is no display, run it as: xvfb-run -s "-screen 0 800x700x24" ./start.sh
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-7700}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp target/test-classes server.GameServer "$port" &
server=$!
trap 'kill $server' EXIT
sleep 1
java -DGame-Server="localhost:$port" -DGame-Login=demo -DGame-Password=demo -DNews-Url="http://localhost:$((port + 1))/news" \
    -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main \
    --device org/microemu/device/large/device.xml main.GameMidlet
