# Succeeds when each of the ports @PORTS@ is free or used by the instance of pattern @ID@ of class @CLASS@,
# that is the instance whose marker in /etc/nevis names the pattern, its class and the port.
# Turned into one line, so every command ends with ';'.
for address in @PORTS@; do
    port="${address##*:}";
    if ss -Hltn "sport = :$port" | grep -q .; then
        grep -lsE "patternId: ['\"]?@ID@['\"]?$" /etc/nevis/*.yml | xargs -r grep -lsE "patternClass: .*@CLASS@['\"]?$" | xargs -r grep -lsw -- "$port" | grep -q . || exit 1;
    fi;
done;
exit 0
