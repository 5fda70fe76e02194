' image.bas: a dial drawn over an image, with labels around an arc, minor ticks and a needle,
' and a level bar from the bottom value to the top value (both 0: the arc's values).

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
  SETPROPERTYNAME 6, "topValue"
  SETPROPERTYDESCR 6, "Top Value"
  SETPROPERTYNAME 7, "bottomValue"
  SETPROPERTYDESCR 7, "Bottom Value"
END SUB

SUB DRAW_STATIC
  labels$ = GETPROPERTYVALUE(0)
  ticks = VAL(GETPROPERTYVALUE(1))
  arcFrom = VAL(GETPROPERTYVALUE(2))
  arcTo = VAL(GETPROPERTYVALUE(3))
  fromValue = VAL(GETPROPERTYVALUE(4))
  toValue = VAL(GETPROPERTYVALUE(5))
  top = VAL(GETPROPERTYVALUE(6))
  bottom = VAL(GETPROPERTYVALUE(7))
  IF arcFrom = arcTo THEN
    arcFrom = 150
    arcTo = 390
  END IF
  IF fromValue = toValue THEN toValue = fromValue + 100
  IF labels$ = "" THEN labels$ = STR$(fromValue) + "," + STR$(toValue)
  IF top = bottom THEN
    bottom = fromValue
    top = toValue
  END IF
  w = GAUGEWIDTH
  h = GAUGEHEIGHT
  DRAWIMAGE "assets://images/face.png", 0, 0, w, h
  cx = w / 2
  cy = h / 2
  r = cx
  IF cy < r THEN r = cy
  r = r - 8
  SETCOLOR 255, 255, 255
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
  level = (v - bottom) / (top - bottom)
  IF level < 0 THEN level = 0
  IF level > 1 THEN level = 1
  SETCOLOR 0, 200, 80
  FILLRECT cx - r * 0.3, cy + r * 0.5, r * 0.6 * level, r * 0.1
END SUB
