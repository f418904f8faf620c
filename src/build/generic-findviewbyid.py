#!/usr/bin/env python3
"""Gives AppCompatActivity.findViewById(int) the generic signature <T extends View> T, as support
library 26 declares it, so that code written against it ("TextView t = findViewById(id)") compiles.
Only the Signature attribute is added: the method's descriptor and code stay as they are."""
import struct, sys

SIG = '<T:Landroid/view/View;>(I)TT;'


def patch(path):
    data = open(path, 'rb').read()
    pos = 10
    count = struct.unpack('>H', data[8:10])[0]
    utf8 = {}
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            utf8[i] = data[pos + 3:pos + 3 + n].decode('utf-8', 'replace')
            pos += 3 + n
        elif tag in (3, 4, 9, 10, 11, 12, 17, 18):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        elif tag in (7, 8, 16, 19, 20):
            pos += 3
        elif tag == 15:
            pos += 4
        else:
            raise ValueError('constant tag %d' % tag)
        i += 1
    if SIG in utf8.values():
        return False
    pool_end = pos
    sig_name, sig_value = count, count + 1
    extra = b''.join(b'\x01' + struct.pack('>H', len(s)) + s.encode() for s in ('Signature', SIG))
    pos += 6
    n_if = struct.unpack('>H', data[pos:pos + 2])[0]
    pos += 2 + 2 * n_if

    def skip_members(pos, find):
        n = struct.unpack('>H', data[pos:pos + 2])[0]
        pos += 2
        hit = None
        for _ in range(n):
            name, desc = struct.unpack('>HH', data[pos + 2:pos + 6])
            attrs_at = pos + 6
            n_attr = struct.unpack('>H', data[attrs_at:attrs_at + 2])[0]
            pos = attrs_at + 2
            for _ in range(n_attr):
                pos += 6 + struct.unpack('>I', data[pos + 2:pos + 6])[0]
            if find and utf8.get(name) == 'findViewById' and utf8.get(desc) == '(I)Landroid/view/View;':
                hit = attrs_at
        return pos, hit

    pos, _ = skip_members(pos, False)
    _, at = skip_members(pos, True)
    if at is None:
        return False
    n_attr = struct.unpack('>H', data[at:at + 2])[0]
    attr = struct.pack('>HIH', sig_name, 2, sig_value)
    out = (data[:8] + struct.pack('>H', count + 2) + data[10:pool_end] + extra + data[pool_end:at]
           + struct.pack('>H', n_attr + 1) + attr + data[at + 2:])
    open(path, 'wb').write(out)
    return True


if __name__ == '__main__':
    for p in sys.argv[1:]:
        patch(p)
