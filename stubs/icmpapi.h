/* Stand-in for the Windows SDK's icmpapi.h on Linux: ICMP echo, done in stubs/ras.c
   through liboping. */
#ifndef JRAS_STUB_ICMPAPI_H
#define JRAS_STUB_ICMPAPI_H

#include "iphlpapi.h"

HANDLE IcmpCreateFile(void);
DWORD IcmpSendEcho(HANDLE icmp, IPAddr address, LPVOID data, WORD dataSize, void *options,
                   LPVOID reply, DWORD replySize, DWORD timeout);
BOOL IcmpCloseHandle(HANDLE icmp);

#endif
