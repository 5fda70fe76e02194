' trace.bas: the value over time, newest on the right. The top and bottom values fix the scale;
' with both 0 the scale follows the values shown.

SUB INIT
  SETPROPERTYNAME 0, "topValue"
  SETPROPERTYDESCR 0, "Top Value"
  SETPROPERTYNAME 1, "bottomValue"
  SETPROPERTYDESCR 1, "Bottom Value"
  points = 0
END SUB

SUB DRAW_STATIC
  top = VAL(GETPROPERTYVALUE(0))
  bottom = VAL(GETPROPERTYVALUE(1))
  w = GAUGEWIDTH
  h = GAUGEHEIGHT
  SETCOLOR 10, 30, 10
  FILLRECT 0, 0, w, h
  SETCOLOR 60, 120, 60
  SETLINEWIDTH 1
  FOR i = 1 TO 3
    DRAWLINE 0, h * i / 4, w, h * i / 4
  NEXT i
  SETCOLOR 200, 200, 200
  DRAWRECT 0, 0, w - 1, h - 1
  SETFONTSIZE h / 10
  DRAWSTRING GETALIAS + " " + GETUNITS, 4, h / 10 + 2
END SUB

SUB DRAW_DYNAMIC
  v = GETVALUE
  IF NOT ISNAN(v) THEN
    IF points = 0 THEN history$ = STR$(v) ELSE history$ = history$ + "," + STR$(v)
    points = points + 1
  END IF
  IF points > 60 THEN
    history$ = MID$(history$, FIND$(history$, ",", 1) + 1)
    points = 60
  END IF
  high = top
  low = bottom
  IF high = low THEN
    high = VAL(SPLIT$(history$, ",", 1))
    low = high
    FOR i = 2 TO points
      p = VAL(SPLIT$(history$, ",", i))
      IF p > high THEN high = p
      IF p < low THEN low = p
    NEXT i
    IF high = low THEN high = low + 1
  END IF
  SETCOLOR 80, 255, 80
  SETLINEWIDTH 2
  dx = w / 59
  FOR i = 2 TO points
    y1 = h - (VAL(SPLIT$(history$, ",", i - 1)) - low) / (high - low) * h
    y2 = h - (VAL(SPLIT$(history$, ",", i)) - low) / (high - low) * h
    DRAWLINE w - (points - i + 1) * dx, y1, w - (points - i) * dx, y2
  NEXT i
  IF points > 0 THEN
    SETFONTSIZE h / 8
    t$ = FORMAT$(GETFORMAT, v)
    DRAWSTRING t$, w - STRINGWIDTH(t$) - 4, h - 6
  END IF
END SUB
