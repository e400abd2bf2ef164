#!/usr/bin/env python3
# Waits until instance ${instance} reports healthy on its management port.
import sys
import time
import urllib.request

URL = "http://localhost:${management}/nevisfido/health"
LOG = "${log_file_path}"

for attempt in range(60):
    try:
        with urllib.request.urlopen(URL, timeout=5) as response:
            if response.status == 200:
                sys.exit(0)
    except Exception:
        pass
    time.sleep(5)
print("instance not healthy at " + URL + ", see " + LOG, file=sys.stderr)
sys.exit(1)
