/* Stand-in for the Windows SDK's windows.h, so that the glue builds on Linux:
   only the types, constants and calls that src/main/c/jras.c uses. */
#ifndef JRAS_STUB_WINDOWS_H
#define JRAS_STUB_WINDOWS_H

#include <stdint.h>
#include <unistd.h>

#define WINAPI
#define FALSE 0
#define TRUE 1
#define MAX_PATH 260

typedef unsigned char BYTE, *LPBYTE;
typedef char CHAR, *LPSTR;
typedef const char *LPCSTR;
typedef unsigned short WORD;
typedef unsigned int UINT;
typedef uint32_t DWORD, *LPDWORD, ULONG;
typedef uintptr_t ULONG_PTR;
typedef int BOOL, *LPBOOL;
typedef void *HANDLE, *LPVOID;

#define INVALID_HANDLE_VALUE ((HANDLE) -1)

#define ERROR_INVALID_HANDLE 6
#define ERROR_INVALID_PARAMETER 87
#define ERROR_INVALID_NAME 123
#define ERROR_ALREADY_EXISTS 183

#define MAKEWORD(low, high) ((WORD) (((BYTE) (low)) | ((WORD) (BYTE) (high)) << 8))
#define Sleep(milliseconds) usleep((milliseconds) * 1000)

#endif
