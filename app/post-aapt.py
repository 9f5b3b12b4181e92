#!/usr/bin/env python3
"""After aapt v1: swap two type ids of package 0x7f in resources.ap_ and in the R.java files generated with it.
aapt v1 insists that 'attr' is type 0x01, while the R.java files of the first commit give attr 0x7f04xxxx and
anim 0x7f01xxxx; res/values/public.xml therefore pins attr at 0x01 and anim at 0x04, and this step trades them back.
usage: post-aapt.py RESOURCES_AP GENERATED_R_DIR [A B]   (default A=0x01 B=0x04)"""
import struct, sys, os, re, zipfile, shutil
ap, gendir = sys.argv[1], sys.argv[2]
A, B = (int(sys.argv[3], 0), int(sys.argv[4], 0)) if len(sys.argv) > 4 else (0x01, 0x04)
SW = {A: B, B: A}
def tid(t): return SW.get(t, t)
def ref(v):
    if (v >> 24) == 0x7f:
        t = (v >> 16) & 0xff
        if t in SW: return (v & 0xff00ffff) | (SW[t] << 16)
    return v
def fix_value(buf, off):   # Res_value at off: size(2) res0(1) dataType(1) data(4)
    dt = buf[off + 3]
    if dt in (0x01, 0x02, 0x07, 0x08):
        (v,) = struct.unpack_from('<I', buf, off + 4)
        struct.pack_into('<I', buf, off + 4, ref(v))
def fix_type_chunk(buf, o):
    hsz, size = struct.unpack_from('<HI', buf, o + 2)
    buf[o + 8] = tid(buf[o + 8])
    cnt, start = struct.unpack_from('<II', buf, o + 12)
    for i in range(cnt):
        (eo,) = struct.unpack_from('<I', buf, o + hsz + 4 * i)
        if eo == 0xffffffff: continue
        e = o + start + eo
        esz, flags = struct.unpack_from('<HH', buf, e)
        if flags & 0x0001:
            parent, n = struct.unpack_from('<II', buf, e + 8)
            struct.pack_into('<I', buf, e + 8, ref(parent))
            m = e + esz
            for j in range(n):
                (name,) = struct.unpack_from('<I', buf, m)
                struct.pack_into('<I', buf, m, ref(name))
                fix_value(buf, m + 4)
                m += 12
        else:
            fix_value(buf, e + esz)
def fix_arsc(data):
    buf = bytearray(data)
    typ, hsz, size = struct.unpack_from('<HHI', buf, 0)
    o = hsz
    while o < len(buf):
        ctype, chsz, csize = struct.unpack_from('<HHI', buf, o)
        if ctype == 0x0200:
            (pid,) = struct.unpack_from('<I', buf, o + 8)
            if pid == 0x7f: fix_package(buf, o, chsz, csize)
        o += csize
    return bytes(buf)
def fix_package(buf, po, phsz, psize):
    (type_strings,) = struct.unpack_from('<I', buf, po + 8 + 4 + 256)
    sp = po + type_strings
    sc, = struct.unpack_from('<I', buf, sp + 8)
    shsz, = struct.unpack_from('<H', buf, sp + 2)
    offs = sp + shsz
    if max(A, B) <= sc:
        oa, = struct.unpack_from('<I', buf, offs + 4 * (A - 1)); ob, = struct.unpack_from('<I', buf, offs + 4 * (B - 1))
        struct.pack_into('<I', buf, offs + 4 * (A - 1), ob); struct.pack_into('<I', buf, offs + 4 * (B - 1), oa)
    # walk chunks after the header
    o = po + phsz
    end = po + psize
    groups = {}; order = []; pre = bytearray(); post = bytearray(); first = None
    while o < end:
        ctype, chsz, csize = struct.unpack_from('<HHI', buf, o)
        if ctype == 0x0202:
            buf[o + 8] = tid(buf[o + 8])
        elif ctype == 0x0201:
            fix_type_chunk(buf, o)
        if ctype in (0x0201, 0x0202):
            t = buf[o + 8]
            if t not in groups: groups[t] = bytearray(); order.append(t)
            groups[t] += buf[o:o + csize]
            if first is None: first = o
        elif first is None:
            pre += buf[o:o + csize]
        else:
            post += buf[o:o + csize]
        o += csize
    body = bytes(pre) + b''.join(bytes(groups[t]) for t in sorted(groups)) + bytes(post)
    assert len(body) == end - (po + phsz)
    buf[po + phsz:end] = body
def fix_xml(data):
    buf = bytearray(data)
    hsz, = struct.unpack_from('<H', buf, 2)
    o = hsz
    while o < len(buf):
        ctype, chsz, csize = struct.unpack_from('<HHI', buf, o)
        if csize == 0: break
        if ctype == 0x0180:
            for i in range((csize - chsz) // 4):
                p = o + chsz + 4 * i
                (v,) = struct.unpack_from('<I', buf, p); struct.pack_into('<I', buf, p, ref(v))
        elif ctype == 0x0102:
            ext = o + chsz
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(acount):
                fix_value(buf, ext + astart + i * asize + 12)
        elif ctype == 0x0104:
            fix_value(buf, o + chsz + 4)
        o += csize
    return bytes(buf)
tmp = ap + '.tmp'
with zipfile.ZipFile(ap) as zin, zipfile.ZipFile(tmp, 'w') as zout:
    for info in zin.infolist():
        d = zin.read(info.filename)
        if info.filename == 'resources.arsc': d = fix_arsc(d)
        elif info.filename.endswith('.xml') and d[:2] == b'\x03\x00': d = fix_xml(d)
        zout.writestr(info, d)
shutil.move(tmp, ap)
pat = re.compile(r'0x7f(%02x|%02x)([0-9a-fA-F]{4})' % (A, B))
for dp, _, fs in os.walk(gendir):
    for f in fs:
        if f == 'R.java':
            p = os.path.join(dp, f); t = open(p).read()
            t2 = pat.sub(lambda m: '0x7f%02x%s' % (tid(int(m.group(1), 16)), m.group(2)), t)
            if t2 != t: open(p, 'w').write(t2)
