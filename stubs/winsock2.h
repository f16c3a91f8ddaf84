/* Stand-in for the Windows SDK's winsock2.h on Linux: the name and address calls
   that the glue uses are POSIX's own; WSAStartup has nothing to start here. */
#ifndef JRAS_STUB_WINSOCK2_H
#define JRAS_STUB_WINSOCK2_H

#include <arpa/inet.h>
#include <netdb.h>
#include "windows.h"

typedef struct { WORD wVersion; } WSADATA;

int WSAStartup(WORD version, WSADATA *data);

#endif
