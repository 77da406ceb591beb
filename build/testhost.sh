#!/bin/bash
# The project's ping test host (needs root): network namespace tapvpn-host joined by a veth pair, 10.77.0.1/30 here
# and 10.77.0.2/30 inside (the host of the servers in stubs/appserver/server-data.json). Inside, the kernel ignores
# echo requests and a user-space responder answers each one after 5 ms, since the app counts a 0 ms ping as not working.
# Usage: build/testhost.sh up|down (up does nothing when already up).
set -euo pipefail
NS=tapvpn-host
PIDF=/run/tapvpn-host.pid
case "${1:-}" in
up)
  if ip netns list | grep -qw "$NS" && [ -f "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null; then exit 0; fi
  "$0" down
  ip netns add "$NS"
  ip link add tapvpn0 type veth peer name tapvpn1
  ip link set tapvpn1 netns "$NS"
  ip addr add 10.77.0.1/30 dev tapvpn0
  ip link set tapvpn0 up
  ip netns exec "$NS" ip addr add 10.77.0.2/30 dev tapvpn1
  ip netns exec "$NS" ip link set tapvpn1 up
  ip netns exec "$NS" ip link set lo up
  ip netns exec "$NS" sh -c 'echo 1 > /proc/sys/net/ipv4/icmp_echo_ignore_all'
  ip netns exec "$NS" python3 -c '
import socket, struct, time
s = socket.socket(socket.AF_INET, socket.SOCK_RAW, socket.IPPROTO_ICMP)
def csum(b):
    t = sum(struct.unpack("!%dH" % (len(b) // 2), b + b"\0" * (len(b) % 2)))
    t = (t >> 16) + (t & 0xffff)
    return ~(t + (t >> 16)) & 0xffff
while True:
    p, a = s.recvfrom(65535)
    m = p[(p[0] & 15) * 4:]
    if len(m) < 8 or m[0] != 8: continue
    time.sleep(0.005)
    s.sendto(b"\0\0" + struct.pack("!H", csum(b"\0\0\0\0" + m[4:])) + m[4:], a)
' >/dev/null 2>&1 &
  echo $! > "$PIDF"
  for _ in $(seq 50); do ping -c 1 -W 1 10.77.0.2 >/dev/null 2>&1 && break; sleep 0.1; done
  ;;
down)
  if [ -f "$PIDF" ]; then kill "$(cat "$PIDF")" 2>/dev/null || true; rm -f "$PIDF"; fi
  ip link del tapvpn0 2>/dev/null || true
  ip netns del "$NS" 2>/dev/null || true
  ;;
*) echo "usage: $0 up|down" >&2; exit 2 ;;
esac
