#!/usr/bin/env python3
"""Gives AppCompatActivity/AppCompatDialog.findViewById the generic signature that support 26 has
(<T extends View> T findViewById(int)); the bytecode stays the same. Usage: generic-findviewbyid.py CLASSES_DIR"""
import os, struct, sys

SIG = b'<T:Landroid/view/View;>(I)TT;'
DESC = b'(I)Landroid/view/View;'
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def patch(path):
    b = open(path, 'rb').read()
    count = struct.unpack_from('>H', b, 8)[0]
    utf, pos, i = {}, 10, 1
    while i < count:
        tag = b[pos]
        if tag == 1:
            n = struct.unpack_from('>H', b, pos + 1)[0]
            utf[i] = b[pos + 3:pos + 3 + n]
            pos += 3 + n
        else:
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    pool_end = pos
    extra = b''
    index = {v: k for k, v in utf.items()}
    for s in (b'Signature', SIG):
        if s not in index:
            index[s] = count
            count += 1
            extra += struct.pack('>BH', 1, len(s)) + s
    pos = pool_end + 6
    pos += 2 + 2 * struct.unpack_from('>H', b, pos)[0]          # interfaces

    def members(pos):
        n = struct.unpack_from('>H', b, pos)[0]
        pos += 2
        out = []
        for _ in range(n):
            start = pos
            _, name, desc, attrs = struct.unpack_from('>HHHH', b, pos)
            pos += 8
            names = []
            for _ in range(attrs):
                an, ln = struct.unpack_from('>HI', b, pos)
                names.append(utf.get(an))
                pos += 6 + ln
            out.append((start, name, desc, names))
        return pos, out

    pos, _ = members(pos)                                         # fields
    _, methods = members(pos)
    for start, name, desc, names in methods:
        if utf.get(name) == b'findViewById' and utf.get(desc) == DESC and b'Signature' not in names:
            attrs = struct.unpack_from('>H', b, start + 6)[0]
            sig = struct.pack('>HIH', index[b'Signature'], 2, index[SIG])
            b = (b[:8] + struct.pack('>H', count) + b[10:pool_end] + extra + b[pool_end:start + 6]
                 + struct.pack('>H', attrs + 1) + sig + b[start + 8:])
            open(path, 'wb').write(b)
            return


for cls in ('AppCompatActivity', 'AppCompatDialog'):
    f = os.path.join(sys.argv[1], 'android/support/v7/app/%s.class' % cls)
    if os.path.exists(f):
        patch(f)
