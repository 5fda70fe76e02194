' round.bas: a round dial with labels around an arc, minor ticks between them, and a needle.
' Angles are in degrees: East is 0, South 90, West 180 and North 270.

SUB INIT
  SETPROPERTYNAME 0, "gaugeLabels"
  SETPROPERTYDESCR 0, "Labels"
  SETPROPERTYNAME 1, "minorTickCount"
  SETPROPERTYDESCR 1, "Num Minor Ticks"
  SETPROPERTYNAME 2, "arcFrom"
  SETPROPERTYDESCR 2, "Arc From"
  SETPROPERTYNAME 3, "arcTo"
  SETPROPERTYDESCR 3, "Arc To"
  SETPROPERTYNAME 4, "arcFromValue"
  SETPROPERTYDESCR 4, "Arc From Value"
  SETPROPERTYNAME 5, "arcToValue"
  SETPROPERTYDESCR 5, "Arc To Value"
END SUB

SUB DRAW_STATIC
  labels$ = GETPROPERTYVALUE(0)
  ticks = VAL(GETPROPERTYVALUE(1))
  arcFrom = VAL(GETPROPERTYVALUE(2))
  arcTo = VAL(GETPROPERTYVALUE(3))
  fromValue = VAL(GETPROPERTYVALUE(4))
  toValue = VAL(GETPROPERTYVALUE(5))
  IF arcFrom = arcTo THEN
    arcFrom = 150
    arcTo = 390
  END IF
  IF fromValue = toValue THEN toValue = fromValue + 100
  IF labels$ = "" THEN labels$ = STR$(fromValue) + "," + STR$(toValue)
  cx = GAUGEWIDTH / 2
  cy = GAUGEHEIGHT / 2
  r = cx
  IF cy < r THEN r = cy
  r = r - 4
  SETCOLOR 30, 30, 30
  FILLCIRCLE cx, cy, r
  SETCOLOR 220, 220, 220
  SETLINEWIDTH 3
  DRAWCIRCLE cx, cy, r
  SETFONTSIZE r / 7
  n = STRCOUNT(labels$, ",")
  IF n < 2 THEN n = 2
  span = (arcTo - arcFrom) / (n - 1)
  FOR i = 1 TO n
    a = arcFrom + span * (i - 1)
    SETLINEWIDTH 3
    DRAWLINE cx + COSD(a) * r * 0.82, cy + SIND(a) * r * 0.82, cx + COSD(a) * r, cy + SIND(a) * r
    t$ = SPLIT$(labels$, ",", i)
    DRAWSTRING t$, cx + COSD(a) * r * 0.64 - STRINGWIDTH(t$) / 2, cy + SIND(a) * r * 0.64 + STRINGHEIGHT(t$) / 2
    SETLINEWIDTH 1
    IF i < n THEN
      FOR j = 1 TO ticks
        b = a + span * j / (ticks + 1)
        DRAWLINE cx + COSD(b) * r * 0.9, cy + SIND(b) * r * 0.9, cx + COSD(b) * r, cy + SIND(b) * r
      NEXT j
    END IF
  NEXT i
  SETFONTSIZE r / 9
  t$ = GETALIAS + " " + GETUNITS
  DRAWSTRING t$, cx - STRINGWIDTH(t$) / 2, cy + r * 0.45
END SUB

SUB DRAW_DYNAMIC
  v = GETVALUE
  IF ISNAN(v) THEN v = fromValue
  f = (v - fromValue) / (toValue - fromValue)
  IF f < 0 THEN f = 0
  IF f > 1 THEN f = 1
  a = arcFrom + (arcTo - arcFrom) * f
  SETCOLOR 255, 80, 0
  SETLINEWIDTH 5
  DRAWLINE cx, cy, cx + COSD(a) * r * 0.85, cy + SIND(a) * r * 0.85
  FILLCIRCLE cx, cy, r / 12
END SUB
