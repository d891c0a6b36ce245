{
  "__LastModifiedDateTime": "2026-11-30T12:00:00.000Z",
  "Welcome": "Welkom",
  "Alarm": "Alarm"
}
