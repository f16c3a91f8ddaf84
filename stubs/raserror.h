/* Stand-in for the Windows SDK's raserror.h on Linux: the RAS error codes that the glue
   and stubs/ras.c use, with Windows' values. */
#ifndef JRAS_STUB_RASERROR_H
#define JRAS_STUB_RASERROR_H

#define RASBASE 600
#define ERROR_PORT_ALREADY_OPEN (RASBASE + 2)
#define ERROR_BUFFER_TOO_SMALL (RASBASE + 3)
#define ERROR_DEVICE_DOES_NOT_EXIST (RASBASE + 8)
#define ERROR_CANNOT_FIND_PHONEBOOK_ENTRY (RASBASE + 23)
#define ERROR_CANNOT_WRITE_PHONEBOOK (RASBASE + 24)

#endif
