#!/usr/bin/env python
"""Checks that a PEM file holds every certificate of another PEM file.

Usage: pki_check_pem_contains.py <pem file> <pem file with the certificates to find>
Exits 0 when all are found, 1 otherwise.
"""
import re
import sys

CERTIFICATE = re.compile(r"-----BEGIN CERTIFICATE-----(.*?)-----END CERTIFICATE-----", re.DOTALL)


def certificates(path):
    with open(path) as pem:
        return {"".join(body.split()) for body in CERTIFICATE.findall(pem.read())}


if __name__ == "__main__":
    sys.exit(0 if certificates(sys.argv[2]) <= certificates(sys.argv[1]) else 1)
