/* Stand-in for the Windows SDK's iphlpapi.h on Linux: the ICMP types that the glue uses. */
#ifndef JRAS_STUB_IPHLPAPI_H
#define JRAS_STUB_IPHLPAPI_H

#include "windows.h"

typedef ULONG IPAddr;

/* the glue only sizes its reply buffer with it */
typedef struct { IPAddr Address; ULONG Status; } ICMP_ECHO_REPLY;

#endif
